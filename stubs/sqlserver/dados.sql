-- SQL Server stand-in: small sample data loaded into each new database after schema.sql.
-- Logins and passwords are upper case, as frmLogin sends them.

INSERT INTO Config (Descricao, Empresa, Endereco, Telefone, CNPJ, TipoNano, Moto, SemCarro, AltPrecoPedido, DescontoMaximo, DezPorcento, Credito, VincularUser, Porta)
VALUES ('LOJA CENTRO', 'RESTAURANTE BOM SABOR LTDA', 'RUA DAS FLORES, 100', '(11) 3333-4444', '12345678000190', 1, 0, 0, 1, '10', 1, 0, 0, '\CAIXA');

INSERT INTO Config (Descricao, Empresa, Endereco, Telefone, CNPJ, TipoNano, Moto, SemCarro, AltPrecoPedido, DescontoMaximo, DezPorcento, Credito, VincularUser, Porta)
VALUES ('LOJA ZONA SUL', 'CASA DO ÓLEO ZONA SUL LTDA', 'AV. SANTO AMARO, 2000', '(11) 5555-6666', '23456789000101', 2, 0, 0, 1, '5', 0, 0, 0, '\ELEVADOR');
INSERT INTO Config (Descricao, Empresa, Endereco, Telefone, CNPJ, TipoNano, Moto, SemCarro, AltPrecoPedido, DescontoMaximo, DezPorcento, Credito, VincularUser, Porta)
VALUES ('OFICINA', 'AUTO CENTER RODA VIVA LTDA', 'RUA DOS MOTORES, 45', '(11) 4444-2222', '34567890000112', 5, 0, 0, 1, '10', 0, 1000, 0, '\OFICINA');
INSERT INTO Config (Descricao, Empresa, Endereco, Telefone, CNPJ, TipoNano, Moto, SemCarro, AltPrecoPedido, DescontoMaximo, DezPorcento, Credito, VincularUser, Porta)
VALUES ('DEPOSITO', 'DISTRIBUIDORA PRIMAVERA LTDA', 'RUA DO COMERCIO, 300', '(11) 2222-3333', '45678901000123', 2, 0, 0, 1, '10', 0, 0, 0, '\DEPOSITO');
UPDATE Config SET Imagem1 = X'89504E470D0A1A0A0000000D4948445200000028000000050802000000B8AE39D2000000144944415478DA6310D1A81810C4306AF1B0B71800E8F88CA1FE4329040000000049454E44AE426082' WHERE Codigo = 3;
UPDATE Config SET Logo = X'89504E470D0A1A0A0000000D49484452000000080000000808020000004B6D29DC000000114944415478DA6390CBBB8315310C2D0900FB465A0100F0FE870000000049454E44AE426082' WHERE Codigo = 1;

INSERT INTO Usuario (Login, Nome, Nivel, Senha, CodConfig, Principal, Relatorios) VALUES ('MARIA', 'MARIA SILVA', 'GERENTE', '1234', 1, '', '');
INSERT INTO Usuario (Login, Nome, Nivel, Senha, CodConfig, Principal, Relatorios) VALUES ('JOAO', 'JOAO SOUZA', 'USUÁRIO', '4321', 1, '9', '');

INSERT INTO Usuario (Login, Nome, Nivel, Senha, CodConfig, Principal, Relatorios) VALUES ('RITA', 'RITA GOMES', 'GERENTE', '1111', 2, '', '');
INSERT INTO Usuario (Login, Nome, Nivel, Senha, CodConfig, Principal, Relatorios) VALUES ('BETO', 'BETO RAMOS', 'USUÁRIO', '2222', 2, '', '');
INSERT INTO Usuario (Login, Nome, Nivel, Senha, CodConfig, Principal, Relatorios) VALUES ('PAULO', 'PAULO MENDES', 'GERENTE', '3333', 3, '', '');
INSERT INTO Usuario (Login, Nome, Nivel, Senha, CodConfig, Principal, Relatorios) VALUES ('LUIS', 'LUIS PRADO', 'GERENTE', '4444', 4, '', '');
INSERT INTO Usuario (Login, Nome, Nivel, Senha, CodConfig, Principal, Relatorios) VALUES ('CAIO', 'CAIO NUNES', 'USUÁRIO', '5555', 4, '', '');

INSERT INTO Funcionario (Nome, Ativo, CodConfig) VALUES ('MARIA SILVA', 1, 1);
INSERT INTO Funcionario (Nome, Ativo, CodConfig) VALUES ('CARLOS LIMA', 1, 1);
INSERT INTO Funcionario (Nome, Ativo, CodConfig) VALUES ('ANA COSTA', 0, 1);
INSERT INTO Funcionario (Nome, Ativo, CodConfig) VALUES ('RITA GOMES', 1, 2);
INSERT INTO Funcionario (Nome, Ativo, CodConfig) VALUES ('PAULO MENDES', 1, 3);
INSERT INTO Funcionario (Nome, Ativo, CodConfig) VALUES ('LUIS PRADO', 1, 4);

INSERT INTO Grupo (Nome, Tipo, PortaImpressora) VALUES ('BEBIDAS', 'P', '\BAR');
INSERT INTO Grupo (Nome, Tipo, PortaImpressora) VALUES ('PRATOS', 'P', '\COZINHA');
INSERT INTO Grupo (Nome, Tipo, Imagem) VALUES ('BAR', 'S', X'89504E470D0A1A0A0000000D49484452000000080000000808020000004B6D29DC000000114944415478DA63F8D0248215310C2D0900500261810F8C634C0000000049454E44AE426082');
INSERT INTO Grupo (Nome, Tipo, Imagem) VALUES ('COZINHA', 'S', X'89504E470D0A1A0A0000000D49484452000000080000000808020000004B6D29DC000000114944415478DA63D058608315310C2D0900613F4101E52BEE120000000049454E44AE426082');
INSERT INTO Grupo (Nome, Tipo) VALUES ('PADRÃO', 'T');
INSERT INTO Grupo (Nome, Tipo) VALUES ('ATACADO', 'T');

INSERT INTO Produto (CodigoInterno, Nome, Setor, Grupo, Tipo, UnidadeMedida, CodigoBarra, Valor, ValorCusto, Inativo)
VALUES ('101', 'REFRIGERANTE LATA', 'BAR', 'BEBIDAS', 'VENDA', 'UN', '7891000100103', 6.5, 3.2, 0);
INSERT INTO Produto (CodigoInterno, Nome, Setor, Grupo, Tipo, UnidadeMedida, CodigoBarra, Valor, ValorCusto, Inativo)
VALUES ('102', 'SUCO DE LARANJA', 'BAR', 'BEBIDAS', 'VENDA', 'UN', '7891000200209', 9, 4, 0);
INSERT INTO Produto (CodigoInterno, Nome, Setor, Grupo, Tipo, UnidadeMedida, CodigoBarra, Valor, ValorCusto, Inativo)
VALUES ('201', 'FILE A PARMEGIANA', 'COZINHA', 'PRATOS', 'VENDA', 'UN', '7891000300305', 48.9, 20, 0);

INSERT INTO Produto (CodigoInterno, Nome, Setor, Grupo, Tipo, UnidadeMedida, CodigoBarra, Valor, ValorCusto, Inativo)
VALUES ('301', 'TROCA DE OLEO', 'OFICINA', 'SERVICOS', 'SERVIÇO', 'UN', '', 80, 0, 0);

INSERT INTO CodigoBarra (CodProd, CodigoBarra) VALUES (1, '7891000100103');
INSERT INTO CodigoBarra (CodProd, CodigoBarra) VALUES (2, '7891000200209');
INSERT INTO CodigoBarra (CodProd, CodigoBarra) VALUES (3, '7891000300305');

INSERT INTO TabelaPreco (CodProd, CodTabela, Valor) VALUES (1, 1, 6.5);
INSERT INTO TabelaPreco (CodProd, CodTabela, Valor) VALUES (2, 1, 9);
INSERT INTO TabelaPreco (CodProd, CodTabela, Valor) VALUES (3, 1, 48.9);

INSERT INTO Qtde (CodProd, CodConfig, Tamanho, Qtd, QtdMinima, EmFalta, ValorCusto, Valor, Desconto, Acabou) VALUES (1, 1, '', 48, 10, 0, 3.2, 6.5, 0, 0);
INSERT INTO Qtde (CodProd, CodConfig, Tamanho, Qtd, QtdMinima, EmFalta, ValorCusto, Valor, Desconto, Acabou) VALUES (2, 1, '', 20, 5, 0, 4, 9, 0, 0);
INSERT INTO Qtde (CodProd, CodConfig, Tamanho, Qtd, QtdMinima, EmFalta, ValorCusto, Valor, Desconto, Acabou) VALUES (3, 1, '', 15, 2, 0, 20, 48.9, 0, 0);

INSERT INTO TotalEntradaNf (EstoqueOk) VALUES (1);
INSERT INTO EntradaNf (CodTotNf, CodProd, CodConfig, QtdProd, Qtd) VALUES (1, 1, 1, 48, 48);
INSERT INTO EntradaNf (CodTotNf, CodProd, CodConfig, QtdProd, Qtd) VALUES (1, 2, 1, 20, 20);
INSERT INTO EntradaNf (CodTotNf, CodProd, CodConfig, QtdProd, Qtd) VALUES (1, 3, 1, 15, 15);
INSERT INTO TotalEntradaNf (EstoqueOk) VALUES (1);
INSERT INTO EntradaNf (CodTotNf, CodProd, CodConfig, QtdProd, Qtd) VALUES (2, 2, 2, 7, 7);
INSERT INTO Qtde (CodProd, CodConfig, Tamanho, Qtd, QtdMinima, EmFalta, ValorCusto, Valor, Desconto, Acabou) VALUES (2, 2, '', 7, 2, 0, 4, 9, 0, 0);

INSERT INTO Cliente (Nome, Fantasia, CPF, Data, Inadimplente, CodConfig, Inativo, Status, Desconto, ISSRetido)
VALUES ('CONSUMIDOR', 'CONSUMIDOR', '000.000.000-00', '01/01/2024', 0, 1, 0, 'ATIVO', 0, 0);
INSERT INTO Cliente (Nome, Fantasia, CPF, Cep, Endereco, Numero, Bairro, Cidade, Estado, Telefone, Celular, Email, Data, Inadimplente, CodConfig, Inativo, Status, Limite, Desconto, ISSRetido)
VALUES ('PEDRO ALMEIDA', 'PEDRO ALMEIDA', '123.456.789-09', '01310-100', 'AVENIDA PAULISTA', '1000', 'BELA VISTA', 'SAO PAULO', 'SP', '(11) 3222-1111', '(11) 98888-7777', 'pedro@example.com', '05/03/2024', 0, 1, 0, 'ATIVO', '500,00', 0, 0);

INSERT INTO Carro (Placa, Modelo, Cor, Ano, KM, Data, Fabricante, Combustivel, Motor, CodConfig, CodCli)
VALUES ('ABC1D23', 'GOL', 'PRATA', '2018', '65000', '05/03/2024', 'VOLKSWAGEN', 'FLEX', '1.0', 1, 2);

UPDATE Produto SET Imagem1 = X'89504E470D0A1A0A0000000D49484452000000080000000808020000004B6D29DC000000114944415478DA63D058608315310C2D0900613F4101E52BEE120000000049454E44AE426082' WHERE Codigo = 3;

INSERT INTO ProdOpc (Produto, Valor, Tipo) VALUES ('BACON', 4, 'ADICIONAIS');
INSERT INTO ProdOpc (Produto, Valor, Tipo) VALUES ('QUEIJO EXTRA', 3.5, 'ADICIONAIS');
INSERT INTO ProdOpc (Produto, Valor, Tipo) VALUES ('AO PONTO', 0, 'PONTO DA CARNE');
INSERT INTO ProdOpc (Produto, Valor, Tipo) VALUES ('BEM PASSADO', 0, 'PONTO DA CARNE');
INSERT INTO VincProdOpc (CodProd, CodOpc) VALUES (3, 1);
INSERT INTO VincProdOpc (CodProd, CodOpc) VALUES (3, 2);
INSERT INTO VincProdOpc (CodProd, CodOpc) VALUES (3, 3);
INSERT INTO VincProdOpc (CodProd, CodOpc) VALUES (3, 4);

INSERT INTO Ordens (Cod, Tabela, CodConfig) VALUES ('1', 'Comanda', 1);
INSERT INTO Ordens (Cod, Tabela, CodConfig) VALUES ('2', 'Comanda', 1);
INSERT INTO Comanda (CodOrdens, CodComanda, CodProd, CodProdInterno, Qtd, ValorUnitario, Data, Status, CodConfig, Produto, Misto, CodFunc, CodCli, Tipo, Nome, App, Mesa, TabelaPreco, ImpOk)
VALUES (1, '5', 1, '101', 2, 6.5, '17/12/2026 12:10:00', 'Aberto', 1, 'REFRIGERANTE LATA', 0, 1, 1, 'COMANDA', 'CONSUMIDOR', 1, '', 'PADRÃO', NULL);
INSERT INTO Comanda (CodOrdens, CodComanda, CodProd, CodProdInterno, Qtd, ValorUnitario, Data, Status, CodConfig, Produto, Misto, CodFunc, CodCli, Tipo, Nome, App, Mesa, TabelaPreco, ImpOk)
VALUES (1, '5', 3, '201', 1, 48.9, '17/12/2026 12:12:00', 'Aberto', 1, 'FILE A PARMEGIANA', 0, 1, 1, 'COMANDA', 'CONSUMIDOR', 1, '', 'PADRÃO', 1);
INSERT INTO Comanda (CodOrdens, CodComanda, CodProd, CodProdInterno, Qtd, ValorUnitario, Data, Status, CodConfig, Produto, Misto, CodFunc, CodCli, Tipo, Nome, App, Mesa, TabelaPreco, ImpOk)
VALUES (2, '8', 2, '102', 1, 9, '17/12/2026 12:30:00', 'Aberto', 1, 'SUCO DE LARANJA', 0, 2, 1, 'COMANDA', 'ANA', 1, '3', 'PADRÃO', NULL);
INSERT INTO R7 (CodUser, COO, ValorPago, CodConfig) VALUES (1, 'JANELA', 2, 1);

INSERT INTO Categoria (Descricao, CodConfig, Icone) VALUES ('MOTOR', 3, X'89504E470D0A1A0A0000000D49484452000000080000000808020000004B6D29DC000000114944415478DA6338A1A18115310C2D0900825D4601176289750000000049454E44AE426082');
INSERT INTO Categoria (Descricao, CodConfig, Icone) VALUES ('PNEUS', 3, X'89504E470D0A1A0A0000000D49484452000000080000000808020000004B6D29DC000000114944415478DA63D058608315310C2D0900613F4101E52BEE120000000049454E44AE426082');
INSERT INTO SubCategoria (CodCategoria, Descricao, Icone) VALUES (1, 'OLEO', X'89504E470D0A1A0A0000000D49484452000000080000000808020000004B6D29DC000000114944415478DA6390CBBB8315310C2D0900FB465A0100F0FE870000000049454E44AE426082');
INSERT INTO SubCategoria (CodCategoria, Descricao, Icone) VALUES (1, 'FILTRO DE AR', X'89504E470D0A1A0A0000000D49484452000000080000000808020000004B6D29DC000000114944415478DA63F870420E2B62185A12001DFA7581DFC1FAD70000000049454E44AE426082');
INSERT INTO SubCategoria (CodCategoria, Descricao, Icone) VALUES (2, 'DIANTEIROS', X'89504E470D0A1A0A0000000D49484452000000080000000808020000004B6D29DC000000114944415478DA6368325A8515310C2D090026C657819126ED000000000049454E44AE426082');
INSERT INTO RespostasCHL (CodSubCat, Resposta, CodProd, Icone) VALUES (1, 'OK', NULL, X'89504E470D0A1A0A0000000D49484452000000080000000808020000004B6D29DC000000114944415478DA63F8D0248215310C2D0900500261810F8C634C0000000049454E44AE426082');
INSERT INTO RespostasCHL (CodSubCat, Resposta, CodProd, Icone) VALUES (1, 'TROCAR', 4, X'89504E470D0A1A0A0000000D49484452000000080000000808020000004B6D29DC0000000F4944415478DA6388C2011886960400604E4381D78D19FB0000000049454E44AE426082');
INSERT INTO RespostasCHL (CodSubCat, Resposta, CodProd, Icone) VALUES (2, 'OK', NULL, X'89504E470D0A1A0A0000000D49484452000000080000000808020000004B6D29DC000000104944415478DA636098360D3B1A5A120028FB4B0190D13A370000000049454E44AE426082');
INSERT INTO RespostasCHL (CodSubCat, Resposta, CodProd, Icone) VALUES (2, 'SUBSTITUIR', NULL, X'89504E470D0A1A0A0000000D49484452000000080000000808020000004B6D29DC000000114944415478DA6398C6108515310C2D090081213C01EFE90BE60000000049454E44AE426082');
INSERT INTO RespostasCHL (CodSubCat, Resposta, CodProd, Icone) VALUES (3, 'OK', NULL, X'89504E470D0A1A0A0000000D49484452000000080000000808020000004B6D29DC000000114944415478DA63B0B1598015310C2D0900415D4601F4B8D8B90000000049454E44AE426082');
INSERT INTO RespostasCHL (CodSubCat, Resposta, CodProd, Icone) VALUES (3, 'CALIBRAR', NULL, X'89504E470D0A1A0A0000000D49484452000000080000000808020000004B6D29DC000000114944415478DA635890A28115310C2D09006C7B4B01890092120000000049454E44AE426082');

INSERT INTO Carro (Placa, Modelo, Cor, Ano, KM, Data, Fabricante, Combustivel, Motor, CodConfig, CodCli)
VALUES ('DEF4G56', 'UNO', 'VERMELHO', '2012', '120000', '10/06/2024', 'FIAT', 'FLEX', '1.0', 3, 1);

INSERT INTO Caixa (Caixa, Pagamento, Valor, Credito, TipoCaixa, Data, CodConfig) VALUES ('CAIXA 1', 'DINHEIRO', 100, 'C', 'VENDA', '10/12/2026 10:00:00', 1);
INSERT INTO Caixa (Caixa, Pagamento, Valor, Credito, TipoCaixa, Data, CodConfig) VALUES ('CAIXA 1', 'DINHEIRO', 20, 'D', 'SANGRIA', '10/12/2026 15:00:00', 1);
INSERT INTO Caixa (Caixa, Pagamento, Valor, Credito, TipoCaixa, Data, CodConfig) VALUES ('CAIXA 1', 'CARTAO', 50, 'C', 'VENDA', '10/12/2026 12:00:00', 1);
INSERT INTO Caixa (Caixa, Pagamento, Valor, Credito, TipoCaixa, Data, CodConfig) VALUES ('CAIXA 2', 'DINHEIRO', 30, 'C', 'VENDA', '11/12/2026 09:00:00', 1);

INSERT INTO Total (CodOrdem, CodConfig, Data) VALUES (1, 1, '10/12/2026 10:00:00');
INSERT INTO Total (CodOrdem, CodConfig, Data) VALUES (2, 1, '10/12/2026 12:00:00');
INSERT INTO Pedido (CodOrdem, CodConfig, CodProd, Qtd, ValorTotal, Devolvido, TipoItens) VALUES (1, 1, 1, 2, 13, 0, 'VENDA');
INSERT INTO Pedido (CodOrdem, CodConfig, CodProd, Qtd, ValorTotal, Devolvido, TipoItens) VALUES (1, 1, 3, 1, 48.9, 0, 'VENDA');
INSERT INTO Pedido (CodOrdem, CodConfig, CodProd, Qtd, ValorTotal, Devolvido, TipoItens) VALUES (2, 1, 2, 1, 9, 0, 'VENDA');
INSERT INTO Pedido (CodOrdem, CodConfig, CodProd, Qtd, ValorTotal, Devolvido, TipoItens) VALUES (2, 1, 2, 1, 9, 1, 'VENDA');

INSERT INTO ItensElevador (Elevador, Status, CodConfig, CodProd, CodProdInterno, Produto, Qtd, Desconto, ValorUnitario) VALUES (1, 'PENDENTE', 2, 2, '102', 'SUCO DE LARANJA', 2, 0, 9);
INSERT INTO ItensElevador (Elevador, Status, CodConfig, CodProd, CodProdInterno, Produto, Qtd, Desconto, ValorUnitario) VALUES (1, 'PENDENTE', 2, 4, '301', 'TROCA DE OLEO', 1, 0, 80);
INSERT INTO ItensElevador (Elevador, Status, CodConfig, CodProd, CodProdInterno, Produto, Qtd, Desconto, ValorUnitario) VALUES (2, 'FINALIZADO', 2, 4, '301', 'TROCA DE OLEO', 1, 0, 80);
