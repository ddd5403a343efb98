-- SQL Server stand-in: the tables and columns of the store database that the app uses (loaded into H2).

CREATE TABLE Usuario (
  Codigo INT IDENTITY(1,1) PRIMARY KEY,
  Login VARCHAR(50),
  Nome VARCHAR(100),
  Nivel VARCHAR(30),
  Senha VARCHAR(50),
  CodConfig INT,
  Principal VARCHAR(200),
  Relatorios VARCHAR(200)
);

CREATE TABLE Config (
  Codigo INT IDENTITY(1,1) PRIMARY KEY,
  Descricao VARCHAR(100),
  Empresa VARCHAR(150),
  Endereco VARCHAR(200),
  Telefone VARCHAR(30),
  CNPJ VARCHAR(20),
  TipoNano INT,
  Moto BIT,
  SemCarro BIT,
  AltPrecoPedido BIT,
  DescontoMaximo VARCHAR(20),
  DezPorcento BIT,
  Credito NUMERIC(15,2),
  VincularUser BIT,
  Porta VARCHAR(80),
  Logo VARBINARY(MAX),
  Imagem1 VARBINARY(MAX),
  Imagem2 VARBINARY(MAX),
  CheckListTop VARBINARY(MAX),
  CheckListBottom VARBINARY(MAX)
);

CREATE TABLE Funcionario (
  Codigo INT IDENTITY(1,1) PRIMARY KEY,
  Nome VARCHAR(100),
  Ativo BIT,
  CodConfig INT
);

CREATE TABLE Grupo (
  Codigo INT IDENTITY(1,1) PRIMARY KEY,
  Nome VARCHAR(80),
  Tipo VARCHAR(1),
  PortaImpressora VARCHAR(80),
  Imagem VARBINARY(MAX)
);

CREATE TABLE Produto (
  Codigo INT IDENTITY(1,1) PRIMARY KEY,
  CodigoInterno VARCHAR(50),
  Nome VARCHAR(200),
  Setor VARCHAR(80),
  Grupo VARCHAR(80),
  Tipo VARCHAR(10),
  UnidadeMedida VARCHAR(15),
  CodigoBarra VARCHAR(25),
  Valor NUMERIC(15,3),
  ValorCusto NUMERIC(15,3),
  Inativo BIT,
  Imagem1 VARBINARY(MAX),
  Imagem2 VARBINARY(MAX)
);

CREATE TABLE CodigoBarra (
  Codigo INT IDENTITY(1,1) PRIMARY KEY,
  CodProd INT,
  CodigoBarra VARCHAR(25)
);

CREATE TABLE TabelaPreco (
  Codigo INT IDENTITY(1,1) PRIMARY KEY,
  CodProd INT,
  CodTabela INT,
  Valor NUMERIC(15,3)
);

CREATE TABLE Qtde (
  Codigo INT IDENTITY(1,1) PRIMARY KEY,
  CodProd INT,
  CodConfig INT,
  Tamanho VARCHAR(10),
  Qtd NUMERIC(15,3),
  QtdMinima NUMERIC(15,3),
  EmFalta BIT,
  ValorCusto NUMERIC(15,3),
  Valor NUMERIC(15,3),
  Desconto NUMERIC(15,3),
  Acabou BIT
);

CREATE TABLE AjusteQtde (
  Codigo INT IDENTITY(1,1) PRIMARY KEY,
  CodProd INT,
  Qtd NUMERIC(15,3),
  CodConfig INT,
  Tabela VARCHAR(20),
  Data DATETIME,
  CodUser INT
);

CREATE TABLE Descarte (
  Codigo INT IDENTITY(1,1) PRIMARY KEY,
  CodProd INT,
  Qtde NUMERIC(15,3),
  Motivo VARCHAR(100),
  CodConfig INT
);

CREATE TABLE TotalEntradaNf (
  Codigo INT IDENTITY(1,1) PRIMARY KEY,
  EstoqueOk BIT
);

CREATE TABLE EntradaNf (
  Codigo INT IDENTITY(1,1) PRIMARY KEY,
  CodTotNf INT,
  CodProd INT,
  CodConfig INT,
  QtdProd NUMERIC(15,3),
  Qtd NUMERIC(15,3)
);

CREATE TABLE Total (
  Codigo INT IDENTITY(1,1) PRIMARY KEY,
  CodOrdem INT,
  CodConfig INT,
  Data DATETIME
);

CREATE TABLE Pedido (
  Codigo INT IDENTITY(1,1) PRIMARY KEY,
  CodOrdem INT,
  CodConfig INT,
  CodProd INT,
  Qtd NUMERIC(15,3),
  ValorTotal NUMERIC(15,3),
  Devolvido BIT,
  TipoItens VARCHAR(20)
);

CREATE TABLE Cliente (
  Codigo INT IDENTITY(1,1) PRIMARY KEY,
  Nome VARCHAR(150),
  Fantasia VARCHAR(80),
  CPF VARCHAR(25),
  RGIE VARCHAR(20),
  Cep VARCHAR(20),
  Endereco VARCHAR(150),
  Numero VARCHAR(10),
  Complemento VARCHAR(75),
  Bairro VARCHAR(100),
  Cidade VARCHAR(50),
  Estado VARCHAR(40),
  Telefone VARCHAR(18),
  Fax VARCHAR(18),
  Celular VARCHAR(18),
  Email VARCHAR(200),
  Contato VARCHAR(50),
  Data DATETIME,
  Inadimplente BIT,
  Nascimento DATETIME,
  CodConfig INT,
  Inativo BIT,
  CodPais VARCHAR(4),
  NomePais VARCHAR(60),
  Status VARCHAR(10),
  Limite VARCHAR(18),
  Desconto NUMERIC(15,2),
  Cadastro VARCHAR(150),
  CodFunc INT,
  ISSRetido BIT,
  Observacao VARCHAR(MAX),
  Sexo VARCHAR(1),
  EstadoEntrega VARCHAR(40),
  Imagem VARBINARY(MAX)
);

CREATE TABLE ContaReceber (
  Codigo INT IDENTITY(1,1) PRIMARY KEY,
  CodCli INT,
  ValorParcela NUMERIC(15,2),
  RecebidoOK BIT
);

CREATE TABLE Carro (
  Codigo INT IDENTITY(1,1) PRIMARY KEY,
  Placa VARCHAR(10),
  Modelo VARCHAR(50),
  Cor VARCHAR(30),
  Ano VARCHAR(10),
  KM VARCHAR(10),
  Data DATETIME,
  Fabricante VARCHAR(50),
  Combustivel VARCHAR(20),
  Motor VARCHAR(30),
  Cilindros VARCHAR(10),
  Valvulas VARCHAR(10),
  Chassi VARCHAR(30),
  Obs VARCHAR(MAX),
  Opcionais VARCHAR(MAX),
  KMMes VARCHAR(10),
  CodConfig INT,
  CodCli INT
);

CREATE TABLE Ordens (
  Codigo INT IDENTITY(1,1) PRIMARY KEY,
  Cod VARCHAR(20),
  Tabela VARCHAR(25),
  CodConfig INT
);

CREATE TABLE TotalConsig (
  Codigo INT IDENTITY(1,1) PRIMARY KEY,
  CodOrdens INT,
  Data DATETIME,
  CodCli INT,
  Total NUMERIC(15,3),
  Descricao VARCHAR(MAX),
  Status VARCHAR(10),
  Custo NUMERIC(15,3),
  Desconto VARCHAR(30),
  Entrega VARCHAR(18),
  CodFunc INT,
  CodConfig INT,
  Acrescimo VARCHAR(30),
  DataRetirada DATETIME,
  DataEntrega DATETIME,
  Comanda VARCHAR(10),
  StatusPedido VARCHAR(30),
  Placa VARCHAR(10),
  Modelo VARCHAR(50),
  Cor VARCHAR(30),
  Ano VARCHAR(10),
  Motor VARCHAR(30),
  NivelCombustivel VARCHAR(20),
  KMSaida VARCHAR(10),
  KMEntrada VARCHAR(10),
  Seguro VARCHAR(50),
  Sinistro VARCHAR(50),
  UsuarioAlt VARCHAR(50),
  CheckList INT,
  ValorFrete NUMERIC(15,2),
  AuxiliarPed VARCHAR(150),
  Operador VARCHAR(100),
  Assinatura VARBINARY(MAX)
);

CREATE TABLE ItensConsig (
  Codigo INT IDENTITY(1,1) PRIMARY KEY,
  CodOrdens INT,
  Qtd NUMERIC(15,3),
  CodigoProduto VARCHAR(10),
  Produto VARCHAR(200),
  ValorUnitario NUMERIC(15,3),
  ValorTotal NUMERIC(15,3),
  CodigoInterno VARCHAR(50),
  Custo NUMERIC(15,3),
  UM VARCHAR(15),
  Tamanho VARCHAR(10),
  CodConfig INT,
  UniSemDesc NUMERIC(15,2),
  Promocao BIT,
  Desconto NUMERIC(15,2),
  MedidaA NUMERIC(15,3),
  MedidaB NUMERIC(15,3),
  QtdMedida NUMERIC(15,3),
  DataAdd DATETIME,
  CodigoFuncionario VARCHAR(10),
  Autorizado BIT,
  CampoPedido VARCHAR(50),
  TabelaPreco VARCHAR(80),
  AuxiliarPed VARCHAR(150)
);

CREATE TABLE Log (
  Codigo INT IDENTITY(1,1) PRIMARY KEY,
  Data DATETIME,
  CodUser INT,
  Antigo VARCHAR(MAX),
  Novo VARCHAR(MAX),
  Coluna VARCHAR(50),
  Tabela VARCHAR(50),
  Motivo VARCHAR(200),
  CodConfig INT
);

CREATE TABLE Caixa (
  Codigo INT IDENTITY(1,1) PRIMARY KEY,
  Caixa VARCHAR(50),
  Pagamento VARCHAR(50),
  Valor NUMERIC(15,2),
  Credito VARCHAR(1),
  TipoCaixa VARCHAR(20),
  Data DATETIME,
  CodConfig INT
);

CREATE TABLE Inventario (
  Codigo INT IDENTITY(1,1) PRIMARY KEY,
  CodProd INT,
  CodConfig INT,
  Qtd NUMERIC(15,3),
  QtdAntiga NUMERIC(15,3),
  ValorCusto NUMERIC(15,3),
  Tamanho VARCHAR(10),
  Status VARCHAR(10),
  Data DATETIME
);

CREATE TABLE Comanda (
  Codigo INT IDENTITY(1,1) PRIMARY KEY,
  CodOrdens INT,
  CodComanda VARCHAR(10),
  CodProd INT,
  CodProdInterno VARCHAR(50),
  Qtd NUMERIC(15,3),
  ValorUnitario NUMERIC(15,3),
  Data DATETIME,
  Status VARCHAR(10),
  CodConfig INT,
  Produto VARCHAR(MAX),
  Misto BIT,
  CodFunc INT,
  CodCli INT,
  Tipo VARCHAR(20),
  Opcoes VARCHAR(MAX),
  Obs VARCHAR(MAX),
  Nome VARCHAR(100),
  App BIT,
  Mesa VARCHAR(20),
  TabelaPreco VARCHAR(80),
  ImpOk BIT,
  Tempo VARCHAR(100)
);

CREATE TABLE R7 (
  Codigo INT IDENTITY(1,1) PRIMARY KEY,
  CodUser INT,
  COO VARCHAR(200),
  ValorPago NUMERIC(15,2),
  CodConfig INT
);

CREATE TABLE ProdOpc (
  Codigo INT IDENTITY(1,1) PRIMARY KEY,
  Produto VARCHAR(200),
  Valor NUMERIC(15,2),
  Tipo VARCHAR(30)
);

CREATE TABLE VincProdOpc (
  Codigo INT IDENTITY(1,1) PRIMARY KEY,
  CodProd INT,
  CodOpc INT
);

CREATE TABLE Desconto (
  Codigo INT IDENTITY(1,1) PRIMARY KEY,
  Elevador INT,
  Valor NUMERIC(15,2),
  Status VARCHAR(10),
  CodConfig INT
);

CREATE TABLE ItensElevador (
  Codigo INT IDENTITY(1,1) PRIMARY KEY,
  Elevador INT,
  Status VARCHAR(10),
  CodConfig INT,
  CodProd INT,
  CodProdInterno VARCHAR(50),
  Produto VARCHAR(200),
  Qtd NUMERIC(15,3),
  Desconto NUMERIC(15,2),
  ValorUnitario NUMERIC(15,3)
);

CREATE TABLE Categoria (
  Codigo INT IDENTITY(1,1) PRIMARY KEY,
  Descricao VARCHAR(100),
  CodConfig INT,
  Icone VARBINARY(MAX)
);

CREATE TABLE SubCategoria (
  Codigo INT IDENTITY(1,1) PRIMARY KEY,
  CodCategoria INT,
  Descricao VARCHAR(100),
  Icone VARBINARY(MAX)
);

CREATE TABLE RespostasCHL (
  Codigo INT IDENTITY(1,1) PRIMARY KEY,
  CodSubCat INT,
  Resposta VARCHAR(100),
  CodProd INT,
  Icone VARBINARY(MAX)
);

CREATE TABLE TotalCheckList (
  Codigo INT IDENTITY(1,1) PRIMARY KEY,
  CodOrdens INT,
  CodCli INT,
  CodCarro INT,
  Data DATETIME,
  CodConfig INT,
  Observacao VARCHAR(MAX),
  Foto1 VARBINARY(MAX),
  Foto2 VARBINARY(MAX),
  Foto3 VARBINARY(MAX),
  Foto4 VARBINARY(MAX),
  Foto5 VARBINARY(MAX),
  Assinatura VARBINARY(MAX)
);

CREATE TABLE ItensCheckList (
  Codigo INT IDENTITY(1,1) PRIMARY KEY,
  CodOrdens INT,
  CodResposta INT,
  CheckOk BIT,
  CodConfig INT,
  Foto VARBINARY(MAX)
);

CREATE TABLE TotalCheckList_Lista (
  Codigo INT IDENTITY(1,1) PRIMARY KEY,
  CodOrdens INT,
  CodConfig INT
);

CREATE TABLE ItensCheckList_Lista (
  Codigo INT IDENTITY(1,1) PRIMARY KEY,
  CodOrdens INT,
  CodResposta INT,
  Foto VARBINARY(MAX)
);
